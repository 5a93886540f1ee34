<?xml version="1.0" encoding="UTF-8"?>
<!-- XML-based agents: Showtimes asks Movie, Theater and Time to claim parts of the input. "camera"
     is both a movie and a theater, so its result holds both readings to choose from; answering
     "theater" or "movie" keeps that reading. -->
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
  <MiretraAgentNetworkAgentList TopAgent="Showtimes.com.miretra.core.agents.XMLBasedInterpretationAgent@cinema">
    <Agent>
      <Properties Type="com.miretra.core.agents.InteractionAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.InteractionAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Interaction</Name>
          </Properties>
        </Address>
        <PromptText Type="java.lang.String">What would you like to see?</PromptText>
        <NoResultText Type="java.lang.String">Sorry, I did not understand.</NoResultText>
        <KeepContext Type="boolean">true</KeepContext>
        <HistoryCleanupInterval Type="long">1000</HistoryCleanupInterval>
        <InteractionTimeOut Type="java.lang.Long">600000</InteractionTimeOut>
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
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.InteractionMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.InteractionAgent</ClassName>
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
            <Name Type="java.lang.String">Showtimes</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Showtimes</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Policies Type="java.lang.String"><![CDATA[
/* A word both Movie and Theater claim is an ambiguity: the result holds both readings. */
both: Movie :: Theater {ambiguity action: Movie, Theater} {priority: 1};
/* A whole request. */
query: (Movie | Theater | Time | both)+ {action: Movie, Theater, Time, both};
/* The answer to the question keeps the reading it names from the result before. */
pickMovie: 'movie' | 'film' {action: addPrevious(Movie)};
pickTheater: 'theater' | 'cinema' {action: addPrevious(Theater)};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Movie</Name>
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
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Movie</Name>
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
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.XMLBasedInterpretationAgent</ClassName>
            <DomainName Type="java.lang.String">cinema</DomainName>
            <Name Type="java.lang.String">Movie</Name>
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
            <Name Type="java.lang.String">Movie</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Movie</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Policies Type="java.lang.String"><![CDATA[
movie: ('casablanca' | 'vertigo' | 'camera')+ {action: *};
]]></Policies>
      </Properties>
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
            <Name Type="java.lang.String">Theater</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Theater</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Policies Type="java.lang.String"><![CDATA[
theater: ('amc' | 'century' | 'camera')+ {action: *};
]]></Policies>
      </Properties>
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
            <Name Type="java.lang.String">Time</Name>
          </Properties>
        </Address>
        <Tag Type="java.lang.String">Time</Tag>
        <AutoApplyXmlTags Type="java.lang.Boolean">true</AutoApplyXmlTags>
        <Policies Type="java.lang.String"><![CDATA[
hour: /NUMBER(1,12) {action: *};
]]></Policies>
      </Properties>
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
