<?xml version="1.0" encoding="UTF-8"?>
<!-- A small network of the service agents. The top agent Learner, a SynonymLearningAgent, asks Movie
     and City to claim parts of the input, after rewriting it with the synonyms the user has taught
     it. Movie reads its synonyms from services.synonym, City keeps them in memory. User keeps one
     profile file per user (services_<user>) and answers get/set of profile data; Evaluate answers
     the EVAL property; Log traces every message the agents send. -->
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
    <Actuation class="com.miretra.core.nlp.text.FollowupActuation"/>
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
  <MiretraAgentNetworkAgentList TopAgent="Learner.com.miretra.core.agents.SynonymLearningAgent@services">
    <Agent>
      <Properties Type="com.miretra.core.agents.InteractionAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.InteractionAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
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
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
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
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
        <ProfileManager Type="com.miretra.core.agents.FileBasedProfileManager">
          <Properties Type="com.miretra.core.agents.FileBasedProfileManager">
            <ProfileName Type="java.lang.String">services</ProfileName>
          </Properties>
        </ProfileManager>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InitiateInterpretationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.InteractionMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.InteractionAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Interaction</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.SetMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.SynonymLearningAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
        <Policies Type="java.lang.String"><![CDATA[
request: (Movie | City)+ {action: 'showtimes:', Movie, City};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Movie</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Movie</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Movie</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.SetMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.EvaluateAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Evaluate</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.GetMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.EvaluateAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Evaluate</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ActuationAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Output</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.AASAPAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Movie</Name>
          </Properties>
        </Address>
        <Policies Type="java.lang.String"><![CDATA[
movie: 'movies' | 'comedies' {action: ' movie=', *};
]]></Policies>
        <SynonymTable Type="java.lang.String">com.miretra.core.nlp.text.FileBasedSynonymTable:services.synonym</SynonymTable>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.AASAPAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">City</Name>
          </Properties>
        </Address>
        <Policies Type="java.lang.String"><![CDATA[
city: 'paris' | 'london' | 'new york' {action: ' city=', *};
]]></Policies>
        <SynonymTable Type="com.miretra.core.nlp.text.MemoryBasedSynonymTable">
          <Properties Type="com.miretra.core.nlp.text.MemoryBasedSynonymTable"/>
        </SynonymTable>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.EvaluateAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.EvaluateAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Evaluate</Name>
          </Properties>
        </Address>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.SetMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.SynonymLearningAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Learner</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.LogAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.LogAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">Log</Name>
          </Properties>
        </Address>
        <MessageTracing Type="boolean">true</MessageTracing>
      </Properties>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.ActuationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ActuationAgent</ClassName>
            <DomainName Type="java.lang.String">services</DomainName>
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
            <DomainName Type="java.lang.String">services</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
  </MiretraAgentNetworkAgentList>
</MiretraAgentNetwork>
