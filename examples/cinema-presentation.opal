<?xml version="1.0" encoding="UTF-8"?>
<!-- The cinema network for the front ends, of XML-based agents: each agent's type makes its
     element an interpretation, the commands ("System"), a command, an object or a field, so
     "movies in mountain view at five" is the command Showtimes on the object Cinema with the
     fields City and Time. A PresentationAgent takes the place of the InteractionAgent and formats
     each interpretation through its named formatters. -->
<MiretraAgentNetwork CoreVersion="4.6.0.30" locale="en_US">
  <MiretraAgentNetworkDefaults>
    <ComputationalExplosion threshold="12"/>
    <RecursiveCondition claimLimit="30"/>
    <ComboCondition claimLimit="50"/>
    <SubstringConditions threshold="80" leastLength="4"/>
    <CommonWords filename="common.txt" defaultMaxLength="0"/>
    <CharacterEncoding encoding="UTF8"/>
    <FuzzyMatchers>
      <FuzzyComparer name="RestrictedEditDistance"/>
    </FuzzyMatchers>
    <Actuation class="com.miretra.core.nlp.text.action.XmlActuation"/>
    <Priority class="com.miretra.core.nlp.text.BasePriority"/>
    <TokenMatchers>
      <TokenMatcher type="exact" parameter="ignoreAccent"/>
      <TokenMatcher type="numeric"/>
    </TokenMatchers>
    <Alphabet>
      <CharacterRange lowerLimit="a" upperLimit="z"/>
      <CharacterRange lowerLimit="A" upperLimit="Z"/>
    </Alphabet>
    <Numeric>
      <CharacterRange lowerLimit="0" upperLimit="9"/>
    </Numeric>
    <Symbols>
      <CharacterRange lowerLimit="!" upperLimit="/"/>
      <CharacterRange lowerLimit=":" upperLimit="@"/>
      <CharacterRange lowerLimit="[" upperLimit="`"/>
      <CharacterRange lowerLimit="{" upperLimit="~"/>
    </Symbols>
    <Joins/>
    <Tokenizer className="com.miretra.core.nlp.text.USEnglishTextTokenizer"/>
  </MiretraAgentNetworkDefaults>
  <MiretraAgentNetworkAgentList TopAgent="Interpretation.com.miretra.core.agents.XMLBasedInterpretationAgent@cinema">
    <Agent>
      <Properties Type="com.miretra.core.agents.PresentationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.PresentationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interaction</Name>
          </Properties>
        </Address>
        <PromptText Type="java.lang.String">What would you like to see?</PromptText>
        <NoResultText Type="java.lang.String">Sorry, I did not understand.</NoResultText>
        <KeepContext Type="boolean">true</KeepContext>
        <HistoryCleanupInterval Type="long">1000</HistoryCleanupInterval>
        <InteractionTimeOut Type="java.lang.Long">600000</InteractionTimeOut>
        <FormatException Type="java.lang.String">Unknown format.</FormatException>
        <Formatters Type="java.util.ArrayList">
          <Properties Type="java.util.ArrayList">
            <Value Type="com.miretra.core.io.XMLPresentationFormatter">
              <Properties Type="com.miretra.core.io.XMLPresentationFormatter">
                <Name Type="java.lang.String">xml</Name>
              </Properties>
            </Value>
            <Value Type="com.miretra.core.io.TextPresentationFormatter">
              <Properties Type="com.miretra.core.io.TextPresentationFormatter">
                <Name Type="java.lang.String">text</Name>
                <ExplanationPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-explanation.properties</Name>
                  </Properties>
                </ExplanationPropertyFile>
                <DisplayPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-display.xml</Name>
                  </Properties>
                </DisplayPropertyFile>
              </Properties>
            </Value>
            <Value Type="com.miretra.core.io.HTMLPresentationFormatter">
              <Properties Type="com.miretra.core.io.HTMLPresentationFormatter">
                <Name Type="java.lang.String">html</Name>
                <ExplanationPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-explanation.properties</Name>
                  </Properties>
                </ExplanationPropertyFile>
                <DisplayPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-display.xml</Name>
                  </Properties>
                </DisplayPropertyFile>
              </Properties>
            </Value>
            <Value Type="com.miretra.core.io.FieldNamePresentationFormatter">
              <Properties Type="com.miretra.core.io.FieldNamePresentationFormatter">
                <Name Type="java.lang.String">fieldname</Name>
                <ExplanationPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-explanation.properties</Name>
                  </Properties>
                </ExplanationPropertyFile>
                <DisplayPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-display.xml</Name>
                  </Properties>
                </DisplayPropertyFile>
              </Properties>
            </Value>
            <Value Type="com.miretra.core.io.SMSFormatter">
              <Properties Type="com.miretra.core.io.SMSFormatter">
                <Name Type="java.lang.String">sms</Name>
                <ExplanationPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-explanation.properties</Name>
                  </Properties>
                </ExplanationPropertyFile>
                <DisplayPropertyFile Type="com.miretra.core.agents.FileProperty">
                  <Properties Type="com.miretra.core.agents.FileProperty">
                    <Name Type="java.lang.String">cinema-display.xml</Name>
                  </Properties>
                </DisplayPropertyFile>
                <MaxMessageSize Type="int">40</MaxMessageSize>
                <SplitMessage Type="java.lang.Boolean">true</SplitMessage>
                <NumberingFormat Type="java.lang.String">(NUM)</NumberingFormat>
              </Properties>
            </Value>
          </Properties>
        </Formatters>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InteractionResultMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.UserAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InitiateInterpretationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interpretation</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.InteractionMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.PresentationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interaction</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interpretation</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interpretation</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Interpretation</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">interpretation</Type>
        <Policies Type="java.lang.String"><![CDATA[
interpretation: System+ {action: System};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedActuationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Output</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">System</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">intent</Type>
        <Policies Type="java.lang.String"><![CDATA[
commands: Showtimes+ {action: Showtimes};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interpretation</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interpretation</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interpretation</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Showtimes</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">command</Type>
        <Policies Type="java.lang.String"><![CDATA[
/* A request for showtimes, with or without a word for films. */
showtimes: ('movies' | 'movie' | 'films' | 'film' | 'showtimes' | Cinema)+ {action: Cinema};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">System</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Cinema</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">object</Type>
        <Policies Type="java.lang.String"><![CDATA[
/* A whole request. */
cinema: (City | Theater | Time | Star)+ {action: City, Theater, Time, Star};
/* A follow-up without a city keeps the city of the request before it. */
followup: (Theater | Time | Star)+ {action: addPrevious(City), Theater, Time, Star} {priority: 1};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Theater</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Time</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Star</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Theater</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Time</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Star</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Theater</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Time</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Star</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">City</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">field</Type>
        <Policies Type="java.lang.String"><![CDATA[
city: 'mountain view' | 'sunnyvale' | 'palo alto' | 'san jose' | 'cupertino' {action: *};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Theater</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Theater</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">field</Type>
        <Policies Type="java.lang.String"><![CDATA[
theater: 'amc' | 'century' | 'cinemark' | 'camera' {action: *};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Time</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Time</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">field</Type>
        <Policies Type="java.lang.String"><![CDATA[
hour: 'one' | 'two' | 'three' | 'four' | 'five' | 'six' | 'seven' | 'eight' | 'nine' | 'ten' | 'eleven' | 'twelve' | /NUMBER(1,12) {action: *};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedInterpretationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Star</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Star</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Type Type="java.lang.String">field</Type>
        <Policies Type="java.lang.String"><![CDATA[
star: 'bruce willis' | 'tom hanks' | 'meg ryan' | 'julia roberts' {action: *};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Cinema</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.XMLBasedActuationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedActuationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Output</Name>
          </Properties>
        </Address>
        <NoInterpretationText Type="java.lang.String">Sorry, I did not understand.</NoInterpretationText>
        <NoActuationText Type="java.lang.String">No response!</NoActuationText>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InteractionMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
  </MiretraAgentNetworkAgentList>
</MiretraAgentNetwork>
