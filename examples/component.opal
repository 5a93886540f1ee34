<?xml version="1.0" encoding="UTF-8"?>
<!-- A network with a component: the top agent Shows asks Films and Ticket to claim parts of the
     input. Films is a ComponentNetworkAgent; it pulls in the cinema network of cinema-dialog.opal
     (beside this file: its top agent Cinema and the agents down chain of it) and claims what Cinema
     claims, through the library template component.template, named relative to this file. -->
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
  <MiretraAgentNetworkAgentList TopAgent="Shows.com.miretra.core.agents.AASAPAgent@shows">
    <Agent>
      <Properties Type="com.miretra.core.agents.InteractionAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.InteractionAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Interaction</Name>
          </Properties>
        </Address>
        <PromptText Type="java.lang.String">What would you like to see?</PromptText>
        <NoResultText Type="java.lang.String">Sorry, I did not understand.</NoResultText>
        <HistoryCleanupInterval Type="long">1000</HistoryCleanupInterval>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InteractionResultMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.UserAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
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
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InitiateInterpretationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.InteractionMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.InteractionAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Interaction</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.AASAPAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
        <Policies Type="java.lang.String"><![CDATA[
/* Films and tickets. */
shows: (Films | Ticket)+ {action: Films, Ticket};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.InterpretItMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ComponentNetworkAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Films</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Ticket</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.DelegationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ComponentNetworkAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Films</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Ticket</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.StandardMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ComponentNetworkAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Films</Name>
          </Properties>
        </Address>
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Ticket</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ActuationAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Output</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.ComponentNetworkAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ComponentNetworkAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Films</Name>
          </Properties>
        </Address>
        <ComponentNetworkInfo Type="com.miretra.core.agents.FileProperty">
          <Properties Type="com.miretra.core.agents.FileProperty">
            <Name Type="java.lang.String">cinema-dialog.opal</Name>
          </Properties>
        </ComponentNetworkInfo>
        <TemplateInfo Type="com.miretra.core.agents.FileProperty">
          <Properties Type="com.miretra.core.agents.FileProperty">
            <Directory Type="java.lang.String">../library/templates/en_US</Directory>
            <Name Type="java.lang.String">component.template</Name>
          </Properties>
        </TemplateInfo>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.AASAPAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Ticket</Name>
          </Properties>
        </Address>
        <Policies Type="java.lang.String"><![CDATA[
ticket: 'tickets' | 'ticket' {action: ' tickets'};
]]></Policies>
      </Properties>
      <SendsTo messageType="com.miretra.core.messages.ClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.NoClaimMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
      <SendsTo messageType="com.miretra.core.messages.ActuationMessage">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.AASAPAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">Shows</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
    <Agent>
      <Properties Type="com.miretra.core.agents.ActuationAgent">
        <Address Type="com.miretra.core.kernel.AgentAddress">
          <Properties Type="com.miretra.core.kernel.AgentAddress">
            <ClassName Type="java.lang.String">com.miretra.core.agents.ActuationAgent</ClassName>
            <DomainName Type="java.lang.String">shows</DomainName>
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
            <DomainName Type="java.lang.String">shows</DomainName>
            <Name Type="java.lang.String">User</Name>
          </Properties>
        </Address>
      </SendsTo>
    </Agent>
  </MiretraAgentNetworkAgentList>
</MiretraAgentNetwork>
